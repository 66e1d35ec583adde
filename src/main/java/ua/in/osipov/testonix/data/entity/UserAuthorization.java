package ua.in.osipov.testonix.data.entity;

/**
 * The JSON body of POST /auth.
 */
public class UserAuthorization {

    private String login;
    private String password;

    public UserAuthorization(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
