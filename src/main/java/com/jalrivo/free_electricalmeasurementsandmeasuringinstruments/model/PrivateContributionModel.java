/*
 * Holds one contribution record as ten string fields, each read and written through a matching
 * getter and setter whose names drop the private_ prefix of the field. Every setter stores its
 * argument unchecked, and no call order is required.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model;

public class PrivateContributionModel {





    /**
     * All ten fields start as null until their setter runs, and numeric-looking values such as
     * views and likes are kept as text.
     */
    private String private_id,private_subject,private_user_name,private_content,private_user_id,private_created_date,private_views,private_sub_app_id,private_abused,private_likes;


    public String getId() {
        return private_id;
    }

    public void setId(String id) {
        this.private_id = id;
    }
    public String getSubject() {
        return private_subject;
    }

    public void setSubject(String subject) {
        this.private_subject = subject;
    }

    public String getUser_name() {
        return private_user_name;
    }

    public void setUser_name(String user_name) {
        this.private_user_name = user_name;
    }

    public String getContent() {
        return private_content;
    }

    public void setContent(String content) {
        this.private_content = content;
    }

    public String getUser_id() {
        return private_user_id;
    }

    public void setUser_id(String user_id) {
        this.private_user_id = user_id;
    }

    public String getCreated_date() {
        return private_created_date;
    }

    public void setCreated_date(String created_date) {
        this.private_created_date = created_date;
    }

    /**
     * Returns the view count as a string, so a caller must parse it before doing arithmetic and
     * handle null or non-numeric text itself.
     */
    public String getViews() {
        return private_views;
    }

    public void setViews(String views) {
        this.private_views = views;
    }

    public String getSub_app_id() {
        return private_sub_app_id;
    }

    public void setSub_app_id(String sub_app_id) {
        this.private_sub_app_id = sub_app_id;
    }

    public String getAbused() {
        return private_abused;
    }

    public void setAbused(String abused) {
        this.private_abused = abused;
    }

    /**
     * Returns the stored string unchanged, or null if setLikes was never called.
     */
    public String getLikes() {
        return private_likes;
    }

    public void setLikes(String likes) {
        this.private_likes = likes;
    }
}
