/*
 * Groups authentication events as nested classes; SessionExpired, SessionValid and LoginFailed
 * carry no data, so only their type tells them apart.
 */
package com.melrodex.snapup.event;

public class AuthEvent {
    public static class SessionExpired {

    }

    public static class SessionValid {

    }

    public static class LoginSuccess {

        private long id;

        private String email;
        private String session;

        /**
         * Keeps the id, email and session exactly as given; no field can be changed afterwards.
         */
        public LoginSuccess(long id, String email, String session) {
            this.id = id;
            this.email = email;
            this.session = session;
        }

        public long getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getSession() {
            return session;
        }
    }

    public static class LoginFailed {

    }
}
