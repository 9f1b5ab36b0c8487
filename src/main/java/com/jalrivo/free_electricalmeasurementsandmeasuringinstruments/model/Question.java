/*
 * Holds one multiple-choice question: its topic id, the question text, four option strings and the
 * answer, all as Strings, plus an int ID. The topic id is a String here, not a number.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model;

public class Question {

    /**
     * Only setID writes ID, and nothing here reads it. The seven-argument constructor leaves it at
     * 0.
     */
    private int ID;
    private String Topic_ID;
    private String QUESTION;
    private String OPTA;
    private String OPTB;
    private String OPTC;
    private String OPTD;
    private String ANSWER;

    /**
     * Leaves every String field null and ID at 0 until the setters fill them.
     */
    public Question() {
    }

    /**
     * Sets everything except ID, which stays 0 until setID is called.
     */
    public Question(String topicId, String question, String optA, String optB, String optC, String optD, String answer) {
        Topic_ID = topicId;
        QUESTION = question;
        OPTA = optA;
        OPTB = optB;
        OPTC = optC;
        OPTD = optD;
        ANSWER = answer;
    }

    public void setID(int id) {
        ID = id;
    }

    public String getTopic_ID() {
        return Topic_ID;
    }

    public void setTopic_ID(String topicId) {
        Topic_ID = topicId;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public void setQUESTION(String question) {
        QUESTION = question;
    }

    public String getOPTA() {
        return OPTA;
    }

    public void setOPTA(String optA) {
        OPTA = optA;
    }

    public String getOPTB() {
        return OPTB;
    }

    public void setOPTB(String optB) {
        OPTB = optB;
    }

    public String getOPTC() {
        return OPTC;
    }

    public void setOPTC(String optC) {
        OPTC = optC;
    }

    public String getOPTD() {
        return OPTD;
    }

    public void setOPTD(String optD) {
        OPTD = optD;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public void setANSWER(String answer) {
        ANSWER = answer;
    }
}
