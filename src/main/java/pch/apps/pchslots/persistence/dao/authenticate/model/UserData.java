/*
 * Read-only view of the profile. The Integer getters may return null, while the two boolean flags
 * always hold a value.
 */
package pch.apps.pchslots.persistence.dao.authenticate.model;

/**
 * The signed-in user's profile as the app keeps it.
 */
public interface UserData {
    String getFirstName();

    String getLastName();

    String getFirstEverRegDate();

    String getState();

    String getCity();

    String getTitle();

    Integer getAge();

    Integer getBirthday();

    String getBirthdayMonth();

    String getLastInitial();

    boolean isTestAccount();

    Integer getAddressId();

    boolean isSendUserDataToAdvertisers();
}
