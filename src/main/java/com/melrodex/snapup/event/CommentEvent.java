package com.melrodex.snapup.event;

/**
 * Comment flow events; none carries data, so only the class chosen matters.
 */
public class CommentEvent {

    public static class SessionInvalid {

    }

    public static class SessionValid {

    }

    public static class AddComment {

    }

    /**
     * The session check or the send failed, so the comment was not sent.
     */
    public static class SendFailed {

    }

}
