/*
 * General-purpose row holder with only String fields and plain accessors, each null until set, so
 * a caller fills only the fields its list needs. Id, ItemId and reviewId are separate values, and
 * setting one never changes another.
 */
package com.calveria.app.object;

public class RowItem {
    private String Id;
    private String ItemId;
    private String review;
    private String reviewId;
    private String userName;
    private String ItemName;
    private String ItemDesc;
    /**
     * ItemPrice and TotalPoint are text, so a caller that does arithmetic must parse them first;
     * for example, "12.50" needs Double.parseDouble before it can be added.
     */
    private String ItemPrice;
    private String Date;
    private String PhotoURL;
    private String Title;
    private String TotalPoint;
    /**
     * Description and ItemDesc are independent fields with their own setters; writing one leaves
     * the other unchanged.
     */
    private String Description;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String id) {
        this.ItemId = id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String name) {
        this.ItemName = name;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String desc) {
        this.ItemDesc = desc;
    }

    public String getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(String price) {
        this.ItemPrice = price;
    }


    public String getReviewId(){  return reviewId; }

    public void setReviewId(String id){ this.reviewId = id;}

    public  String getUserName(){ return  userName; }
    public void setUserName(String name){ this.userName = name; }

    public String getReview(){return  review;}
    public void setReview(String review){this.review = review;}

    public String getDate(){return  Date;}
    public void setDate(String date){this.Date = date;}

    public String getId(){return  Id;}
    public void setId(String Id){this.Id = Id;}

    public String getPhotoURL(){return  PhotoURL;}
    public void setPhotoURL(String URL){this.PhotoURL = URL;}

    public String getTitle(){return  Title;}
    public void setTitle(String Title){this.Title = Title;}

    public String getTotalPoint(){return TotalPoint;}
    public void setTotalPoint(String point) { this.TotalPoint = point; }


    public String getDescription(){return Description;}
    public void setDescription(String Description){this.Description = Description;}
}
