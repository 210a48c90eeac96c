/*
 * Holds one chat message, both when a new one is written and when stored ones are read back.
 */
package org.quavovio.ccbsapp.ModelosDeClase;

/**
 * A chat message of "Chat/user1"; createdAt is the send time in epoch milliseconds.
 */
public class Message {

    private String message;
    private String userName;
    private String userid;
    /**
     * Being a primitive long, this reads as 0 for a stored message that has no createdAt.
     */
    private long createdAt;
    private String email;
    private String fotourl;

    /**
     * Used when a stored message is read back from the database; the fields are then filled from
     * the matching children.
     */
    public Message() {
    }

    public Message(String message, String userName, String userid, long createdAt, String email, String fotourl) {
        this.message = message;
        this.userName = userName;
        this.userid = userid;
        this.createdAt = createdAt;
        this.email = email;
        this.fotourl = fotourl;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public String getFotourl() {
        return fotourl;
    }
}
