package com.calveria.app;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/** The API stand-in answers from its state over HTTP, and refuses a user call without that user's token. */
public class ApiServerTest {

    private static String get(int port, String call, String token, int status) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/ROG/" + call).openConnection();
        if (token != null) {
            http.setRequestProperty("AuthToken", token);
        }
        assertEquals(status, http.getResponseCode());
        return status == 200 ? new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : http.getResponseMessage();
    }

    @Test
    public void answersFromItsStateAndChecksTokens() throws Exception {
        ApiServer server = new ApiServer(Paths.get("stubs/api/data")).start(0);
        try {
            int port = server.port();
            assertEquals("Unauthorized", get(port, "UserLogin?Email=raj@example.com&Password=nope", null, 401));
            String login = get(port, "UserLogin?Email=raj@example.com&Password=raj456", null, 200);
            String token = login.replaceAll(".*\"AuthToken\":\"([^\"]+)\".*", "$1");
            assertEquals("Unauthorized", get(port, "RestaurantGetFoodCart?userid=8", "other", 401));
            assertEquals("[{\"ItemId\":302,\"Description\":\"Masala Chai\",\"Quantity\":2,\"Rate\":\"$3.50\"}]",
                    get(port, "RestaurantAddFoodCart?UserId=8&ItemId=302&Quantity=2", token, 200));
            assertEquals("Not Found", get(port, "Unknown", token, 404));
        } finally {
            server.stop();
        }
    }
}
