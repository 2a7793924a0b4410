package api;

import android.content.Context;
import android.os.Looper;

import common.ClientConfig;

/** An API of the sign-in library: its name, the builder of its client and the client's key. */
public final class ClientApi<O extends ClientApi.Options> {
    private final String name;
    private final Builder<?, O> builder;
    private final Key<?> key;

    public ClientApi(String name, Builder<?, O> builder, Key<?> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public interface Options {
    }

    public interface Client {
    }

    public static final class Key<C extends Client> {
    }

    public abstract static class Builder<C extends Client, O> {
        public abstract Client buildClient(Context context, Looper looper, ClientConfig settings, Object options,
                ApiClient.ConnectionListener connectionListener, ApiClient.FailureListener failureListener);
    }
}
