/*
 * Parameters and headers are collected first; one Execute call then builds the query string, opens
 * an HttpURLConnection with the headers and reads the whole body. Results are kept in fields
 * rather than returned, so getResponse and getErrorMessage are read after Execute.
 */
package com.calveria.app.general;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Calls one URL of the restaurant API. Parameters go into the query string, headers into the
 * request. After Execute, getResponse holds the body and getErrorMessage the HTTP reason phrase.
 * The system property "calveria.api" (e.g. http://127.0.0.1:8080), when set, replaces the scheme,
 * host and port of the URL; the path and query stay.
 */
public class RestClient {

    public enum RequestMethod {
        GET
    }

    private ArrayList<String[]> params = new ArrayList<String[]>();
    private ArrayList<String[]> headers = new ArrayList<String[]>();
    private String url;
    private String response;
    private String errorMessage = "";

    public RestClient(String url) {
        this.url = url;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void AddParam(String name, String value) {
        // Null values are sent as empty strings; duplicate names are all sent, in the order added.
        params.add(new String[]{name, value == null ? "" : value});
    }

    public void AddHeader(String name, String value) {
        headers.add(new String[]{name, value == null ? "" : value});
    }

    public void Execute(RequestMethod method) throws Exception {
        StringBuilder query = new StringBuilder();
        for (String[] p : params) {
            // The first pair starts with ? and later ones with &; URLEncoder uses form encoding,
            // so Email "a b" and ClientId 7 give ?Email=a+b&ClientId=7.
            query.append(query.length() == 0 ? "?" : "&");
            query.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + query).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Headers have to be set before getResponseCode, which is what sends the request.
        for (String[] h : headers) {
            connection.setRequestProperty(h[0], h[1]);
        }
        try {
            int code = connection.getResponseCode();
            errorMessage = connection.getResponseMessage();
            // Codes of 400 and up read the error stream, which can be null; that gives an empty
            // response rather than null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = in == null ? "" : read(in);
        } finally {
            connection.disconnect();
        }
    }

    private String baseUrl() {
        String api = System.getProperty("calveria.api");
        if (api == null || api.length() == 0) {
            return url;
        }
        // Trailing slashes of the property are dropped so the raw path's leading slash isn't
        // doubled; of the stored url only the path is used, and the query built in Execute is
        // appended after it.
        return api.replaceAll("/+$", "") + URI.create(url).getRawPath();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are collected before decoding, so a UTF-8 character split across two 4096-byte
        // reads stays whole.
        return out.toString("UTF-8");
    }
}
