/*
 * Publishes the keys of a person's fields, each paired with its Java value type, as static
 * PropertyDefinition objects that property lists look up by name. Each definition is built from
 * one of the private key strings, so its friendly and internal names are both that string.
 */
package miot.typedef.people;

import miot.typedef.property.PropertyDefinition;

/**
 * Definition for People: the keys of a user's fields, also the keys under which the account is
 * stored.
 */
public class PeopleDefinition {
    /**
     * These are not final, so they are not compile-time constants. The definitions below read them
     * during class initialisation in textual order, so the strings must stay declared above those
     * definitions.
     */
    private static String USER_ID = "userId";
    private static String NAME = "name";
    private static String ICON = "icon";
    private static String OAUTH_CLIENT_ID = "oauthClientId";
    private static String OAUTH_ACCESS_TOKEN = "oauthAccessToken";
    private static String OAUTH_TOKEN_START_AT = "oauthTokenStartAt";
    private static String OAUTH_TOKEN_EXPIRES_IN = "oauthTokenExpiresIn";
    private static String OAUTH_MAC_KEY = "oauthMacKey";
    private static String OAUTH_MAC_ALGORITHM = "oauthMacAlgorithm";

    public static PropertyDefinition UserId = new PropertyDefinition(USER_ID, String.class);
    public static PropertyDefinition Name = new PropertyDefinition(NAME, String.class);
    public static PropertyDefinition Icon = new PropertyDefinition(ICON, String.class);
    /**
     * The client id and the two token times are declared with Long.class; every other key uses
     * String.class.
     */
    public static PropertyDefinition OAuthClientId = new PropertyDefinition(OAUTH_CLIENT_ID, Long.class);
    public static PropertyDefinition OAuthAccessToken = new PropertyDefinition(OAUTH_ACCESS_TOKEN, String.class);
    public static PropertyDefinition OAuthTokenStartAt = new PropertyDefinition(OAUTH_TOKEN_START_AT, Long.class);
    public static PropertyDefinition OAuthTokenExpiresIn = new PropertyDefinition(OAUTH_TOKEN_EXPIRES_IN, Long.class);
    public static PropertyDefinition OAuthMacKey = new PropertyDefinition(OAUTH_MAC_KEY, String.class);
    public static PropertyDefinition OAuthMacAlgorithm = new PropertyDefinition(OAUTH_MAC_ALGORITHM, String.class);
}
