/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

import android.content.Context;

public class Parse {
    static Configuration configuration;

    /**
     * Does nothing here, though the SDK turns on its local datastore; initialize here only keeps
     * the configuration.
     */
    public static void enableLocalDatastore(Context context) {
    }

    public static void initialize(Configuration configuration) {
        Parse.configuration = configuration;
    }

    public static final class Configuration {
        final String applicationId;
        final String server;

        private Configuration(Builder builder) {
            applicationId = builder.applicationId;
            server = builder.server;
        }

        public static final class Builder {
            private String applicationId;
            private String server;

            public Builder(Context context) {
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Builder enableLocalDataStore() {
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
