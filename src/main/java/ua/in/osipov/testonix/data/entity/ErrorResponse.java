package ua.in.osipov.testonix.data.entity;

/**
 * The server's error body, and the message shown when a request fails without one.
 */
public class ErrorResponse {

    private String error;

    public ErrorResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
