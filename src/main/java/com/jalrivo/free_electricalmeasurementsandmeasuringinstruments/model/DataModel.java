/*
 * Holds four string fields for one record (id, unit name, topics and unit number), set once in the
 * constructor and exposed only through getters.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model;

public class DataModel {

    private String ID;
    private String UnitName;
    private String topics;
    private String Unitno;

    /**
     * All four parameters are Strings, so swapped arguments still compile; callers must keep this
     * order.
     */
    public DataModel(String id,String unitName,String topics ,String unitno)
    {
        this.ID=id;
        this.UnitName=unitName;
        this.topics=topics;this.Unitno=unitno;
    }

    public String getID() {
        return ID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getTopics() {
        return topics;
    }

    public String getUnitno() {
        return Unitno;
    }

}
