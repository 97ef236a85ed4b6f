/*
 * Carries a person's identity, birth details, two module choices, an exam language and a privacy
 * code as a plain mutable bean. Every field is set and read only through its own setter and
 * getter, with no checks and no required order. A new instance starts with all fields null.
 */
package it.calvino.cpd.usermanagement;

import it.calvino.cpd.repository.domain.Language;

import java.util.Date;

/**
 * No equals or hashCode is declared here, so two users compare by object identity, even when all
 * their fields match.
 */
public class User {

    private String randomCode;
    private String name;
    private String surname;
    private String taxCode;
    private String birthPlace;
    private String birthProvinceCode;
    /**
     * The setter stores the caller's Date and the getter returns that same instance, so a change
     * made through either reference alters this user's birth date.
     */
    private Date birthDate;

    /**
     * Nothing here requires the first and second choice to differ, or to both be set.
     */
    private String firstChoiceModuleId;
    private String secondChoiceModuleId;
    /**
     * Unlike the other choices, this is typed as Language rather than String, so it holds only a
     * value of that type or null.
     */
    private Language examLanguage;
    private String privacyCode;

    public String getRandomCode() {
        return randomCode;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBirthProvinceCode() {
        return birthProvinceCode;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getFirstChoiceModuleId() {
        return firstChoiceModuleId;
    }

    public String getSecondChoiceModuleId() {
        return secondChoiceModuleId;
    }

    public Language getExamLanguage() {
        return examLanguage;
    }

    public String getPrivacyCode() {
        return privacyCode;
    }

    /**
     * No setter checks its argument, so null, empty or repeated values are stored as given.
     */
    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setBirthProvinceCode(String birthProvinceCode) {
        this.birthProvinceCode = birthProvinceCode;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setFirstChoiceModuleId(String firstChoiceModuleId) {
        this.firstChoiceModuleId = firstChoiceModuleId;
    }

    public void setSecondChoiceModuleId(String secondChoiceModuleId) {
        this.secondChoiceModuleId = secondChoiceModuleId;
    }

    public void setExamLanguage(Language examLanguage) {
        this.examLanguage = examLanguage;
    }

    public void setPrivacyCode(String privacyCode) {
        this.privacyCode = privacyCode;
    }
}
