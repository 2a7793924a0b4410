package common;

import android.accounts.Account;

/** The account that a sign-in client works for. */
public class ClientConfig {
    private final Account account;

    public ClientConfig(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
