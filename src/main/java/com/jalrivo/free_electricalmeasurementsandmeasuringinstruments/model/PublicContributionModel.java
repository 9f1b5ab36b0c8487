/*
 * Holds one public contribution as read-only strings: id, subject, author name, content, creation
 * date, and view and like counts. The counts are Strings too, so callers must parse views and
 * likes before doing arithmetic on them.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model;

public class PublicContributionModel {

    private String id, subject, user_name, content, created_date, views, likes;

    /**
     * Arguments are stored exactly as given, nulls included, with no parsing or checks.
     */
    public PublicContributionModel(String id, String subject, String user_name, String content, String created_date,
                                   String views, String likes) {
        this.id = id;
        this.subject = subject;
        this.user_name = user_name;
        this.content = content;
        this.created_date = created_date;
        this.views = views;
        this.likes = likes;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }
}
