/*
 * Holds one name string, set only by the constructor and read through its getter.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model;

public class AnimalNames {

    private String animalName;

    public AnimalNames(String animalName) {
        this.animalName = animalName;
    }

    public String getAnimalName() {
        return animalName;
    }

}
