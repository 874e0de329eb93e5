/*
 * Models the error bodies a server returns, so that each numeric error code becomes its own
 * subclass. ErrorResponseDeserializer reads the "code" field and passes it to getClassForCode,
 * then lets Gson fill the chosen subclass. Every subclass returns a fixed TYPE and string resource
 * id, so callers can branch on the kind of error or show a message without knowing the concrete
 * class. The shared fields are protected or private, so they are filled by parsing or, for
 * message, by the ErrorUnknown constructor. ErrorDoesNotExistData also carries a nested object of
 * profile data.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.R;

import java.util.HashMap;
import java.util.Map;

public abstract class ErrorResponse {
    /**
     * The JSON key "server_time" binds to this field; the other base fields have no annotation, so
     * Gson binds them under their own names.
     */
    @SerializedName("server_time")
    protected long serverTime;

    /**
     * There is no setter, so code keeps its value from parsing and stays 0 on instances built in
     * code.
     */
    private int code;

    /**
     * A short description of the error.
     */
    protected String message;

    /**
     * A more detailed description of the error.
     */
    protected String reason;

    public long getServerTime() {
        return serverTime;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Each subclass returns constants here, so both results depend only on the concrete class and
     * never on the parsed fields.
     */
    public abstract TYPE getType();
    public abstract int getStringId();

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass once, when the class loads.
     * Only getClassForCode reads it, and only the ten keys listed here are present.
     */
    private static final Map<Integer, Class> CLASS_MAP = new HashMap<Integer, Class>() {{
        put(1, ErrorInvalidMethod.class);
        put(2, ErrorInvalidInput.class);
        put(3, ErrorNotAuthorized.class);
        put(5, ErrorInvalidCredentials.class);
        put(6, ErrorAlreadyExists.class);
        put(7, ErrorDoesNotExist.class);
        put(9, ErrorDoesNotExistData.class);

        put(8, ErrorNoPermission.class);
        put(10, ErrorAlreadyExistsData.class);
        put(11, ErrorTooManyRequests.class);
    }};

    /**
     * Returns null for any code without an entry. For example, 7 gives ErrorDoesNotExist and 12
     * gives null.
     */
    public static Class getClassForCode(int code) {
        return CLASS_MAP.get(code);
    }

    /**
     * NETWORK_ERROR and UNKNOWN_ERROR have no server code in the map; NETWORK_ERROR is only built
     * in client code, and UNKNOWN_ERROR also stands for any code the map lacks.
     */
    public static enum TYPE {
        NETWORK_ERROR,
        INVALID_METHOD,
        INVALID_INPUT,
        NOT_AUTHORIZED,
        INVALID_CREDENTIALS,
        ALREADY_EXISTS,
        ALREADY_EXISTS_DATA,
        UNKNOWN_ERROR,
        DOES_NOT_EXIST,
        NO_PERMISSION,
        DOES_NOT_EXIST_DATA,
        TOO_MANY_REQUESTS
    }

    public static class NetworkError extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.NETWORK_ERROR;
        }

        @Override
        public int getStringId() {
            return R.string.NO_DATA_CONNECTION;
        }
    }

    public static class ErrorInvalidMethod extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.INVALID_METHOD;
        }

        @Override
        public int getStringId() {
            return R.string.INVALID_METHOD;
        }
    }

    public static class ErrorInvalidInput extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.INVALID_INPUT;
        }

        @Override
        public int getStringId() {
            return R.string.INVALID_INPUT;
        }
    }

    public static class ErrorNotAuthorized extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.NOT_AUTHORIZED;
        }

        @Override
        public int getStringId() {
            return R.string.NOT_AUTHORIZED;
        }
    }

    public static class ErrorInvalidCredentials extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.INVALID_CREDENTIALS;
        }

        @Override
        public int getStringId() {
            return R.string.PLEASE_ENTER_A_VALID_EMAIL_ADDRESS_AND_PASSWORD;
        }
    }

    public static class ErrorAlreadyExists extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.ALREADY_EXISTS;
        }

        @Override
        public int getStringId() {
            return R.string.ALREADY_EXISTS;
        }
    }

    public static class ErrorAlreadyExistsData extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.ALREADY_EXISTS_DATA;
        }

        @Override
        public int getStringId() {
            return R.string.ALREADY_EXISTS_DATA;
        }
    }

    /**
     * Built by hand with a message, when serverTime, code and reason stay at their defaults, or
     * parsed from a body whose code has no class in the map.
     */
    public static class ErrorUnknown extends ErrorResponse {

        /**
         * Sets only message, and getStringId still returns the generic unknown-error string, so a
         * caller must choose which of the two texts to show.
         */
        public ErrorUnknown(String message) {
            this.message = message;
        }

        @Override
        public TYPE getType() {
            return TYPE.UNKNOWN_ERROR;
        }

        @Override
        public int getStringId() {
            return R.string.UNKNOWN_ERROR;
        }
    }

    public static class ErrorDoesNotExist extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.DOES_NOT_EXIST;
        }

        @Override
        public int getStringId() {
            return R.string.DOES_NOT_EXIST;
        }
    }

    public static class ErrorNoPermission extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.NO_PERMISSION;
        }

        @Override
        public int getStringId() {
            return R.string.NO_PERMISSION;
        }
    }

    public static class ErrorDoesNotExistData extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.DOES_NOT_EXIST_DATA;
        }

        @Override
        public int getStringId() {
            return R.string.DOES_NOT_EXIST_DATA;
        }

        /**
         * Every field starts as an empty string, so a key missing from the JSON leaves "" rather
         * than null.
         */
        public static class InitialData {
            @SerializedName("first_name")
            private String firstName = "";
            @SerializedName("last_name")
            private String lastName = "";
            @SerializedName("email")
            private String email = "";
            /**
             * Unlike its neighbours, gender has no annotation and no setter, so it binds by field
             * name and can only be set by parsing.
             */
            private String gender = "";
            @SerializedName("avatar")
            private String avatarUrl = "";
            @SerializedName("cover")
            private String coverUrl = "";

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getEmail() {
                return email;
            }

            public String getGender() {
                return gender;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }

        /**
         * There is no setter, so data is filled only when the body is parsed and stays null if the
         * body has no such object.
         */
        private InitialData data;

        public InitialData getData() {
            return data;
        }
    }

    public static class ErrorTooManyRequests extends ErrorResponse {
        @Override
        public TYPE getType() {
            return TYPE.TOO_MANY_REQUESTS;
        }

        @Override
        public int getStringId() {
            return R.string.TOO_MANY_REQUESTS;
        }
    }
}
