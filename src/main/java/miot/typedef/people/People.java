/*
 * Keeps the signed-in user's identity and OAuth credentials as values in a PropertyList keyed by
 * PeopleDefinition. Typed getters cast the stored values back and setters store them. The parcel
 * carries the whole list as one object, and isOAuth derives the sign-in kind from whether an
 * access token is present.
 */
package miot.typedef.people;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * The signed-in user and the OAuth token the cloud requests carry.
 */
public class People implements Parcelable {
    /**
     * Replaced wholesale by the parcel constructor, so it holds whatever the sender's list held.
     */
    private PropertyList fields = new PropertyList();

    public People() {
        // Only the no-arg constructor seeds the fields.
        initialize();
    }

    public People(Parcel in) {
        fields = in.readParcelable(PropertyList.class.getClassLoader());
    }

    /**
     * Returns the live list; changes made through it alter this user.
     */
    public PropertyList getFields() {
        return fields;
    }

    /**
     * Reads any field by its definition; the typed getters below go through here.
     */
    public Object getFieldValue(PropertyDefinition definition) {
        return fields.getPropertyDataValue(definition);
    }

    public String getUserId() {
        return (String) getFieldValue(PeopleDefinition.UserId);
    }

    public boolean setUserId(String userId) {
        return fields.setPropertyDataValue(PeopleDefinition.UserId, userId);
    }

    public String getName() {
        return (String) getFieldValue(PeopleDefinition.Name);
    }

    public boolean setName(String name) {
        return fields.setPropertyDataValue(PeopleDefinition.Name, name);
    }

    /**
     * Returns the Icon field, for which no setter is shown; initialize seeds it null.
     */
    public String getIconOriginal() {
        return (String) getFieldValue(PeopleDefinition.Icon);
    }

    public long getOAuthClientId() {
        // Unboxes the stored Long; initialize seeds 0L, so a fresh user gives 0.
        return (Long) getFieldValue(PeopleDefinition.OAuthClientId);
    }

    public boolean setOAuthClientId(long clientId) {
        // The long autoboxes to Long, the class the getter casts to.
        return fields.setPropertyDataValue(PeopleDefinition.OAuthClientId, clientId);
    }

    public String getOAuthAccessToken() {
        return (String) getFieldValue(PeopleDefinition.OAuthAccessToken);
    }

    public boolean setOAuthAccessToken(String accessToken) {
        return fields.setPropertyDataValue(PeopleDefinition.OAuthAccessToken, accessToken);
    }

    public boolean setOAuthTokenStartAt(long startAt) {
        // Start and expiry are stored as longs and have no getters here.
        return fields.setPropertyDataValue(PeopleDefinition.OAuthTokenStartAt, startAt);
    }

    public boolean setOAuthTokenExpiresIn(long expiresIn) {
        return fields.setPropertyDataValue(PeopleDefinition.OAuthTokenExpiresIn, expiresIn);
    }

    public String getOAuthMacKey() {
        return (String) getFieldValue(PeopleDefinition.OAuthMacKey);
    }

    public boolean setOAuthMacKey(String macKey) {
        return fields.setPropertyDataValue(PeopleDefinition.OAuthMacKey, macKey);
    }

    public String getOAuthMacAlgorithm() {
        return (String) getFieldValue(PeopleDefinition.OAuthMacAlgorithm);
    }

    public boolean setOAuthMacAlgorithm(String macAlgorithm) {
        return fields.setPropertyDataValue(PeopleDefinition.OAuthMacAlgorithm, macAlgorithm);
    }

    /**
     * A user signed in through OAuth holds an access token.
     */
    public boolean isOAuth() {
        // A new user has a null token and gives false; any stored token, even an empty string,
        // gives true.
        return getOAuthAccessToken() != null;
    }

    /**
     * The client id and token times start at 0, the mac key and algorithm empty (the cloud form
     * sends them as they are), the rest null.
     */
    private void initialize() {
        fields.initProperty(PeopleDefinition.UserId, null);
        fields.initProperty(PeopleDefinition.Name, null);
        fields.initProperty(PeopleDefinition.Icon, null);
        fields.initProperty(PeopleDefinition.OAuthClientId, 0L);
        fields.initProperty(PeopleDefinition.OAuthAccessToken, null);
        fields.initProperty(PeopleDefinition.OAuthTokenStartAt, 0L);
        fields.initProperty(PeopleDefinition.OAuthTokenExpiresIn, 0L);
        fields.initProperty(PeopleDefinition.OAuthMacKey, "");
        fields.initProperty(PeopleDefinition.OAuthMacAlgorithm, "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole list goes as one Parcelable and is read back in the parcel constructor.
        dest.writeParcelable(fields, flags);
    }

    public static final Creator<People> CREATOR = new Creator<People>() {
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        public People[] newArray(int size) {
            return new People[size];
        }
    };
}
