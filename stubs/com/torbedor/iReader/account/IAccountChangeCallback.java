/* Stand-in for the host app's IAccountChangeCallback: told before and after the signed-in account changes. */
package com.torbedor.iReader.account;

public interface IAccountChangeCallback {
    boolean onBeforeAccountChange(String oldAccount, String newAccount);

    boolean onAfterAccountChange(String oldAccount, String newAccount);
}
