/*
 * Holds an account with its ids and role list.
 */
package payment;

import java.util.List;

/**
 * Plain holder of an account and its roles. Fields are public and the setters do no checks.
 */
public class AccountNameMsg {

    public String account;

    public int accountId;

    public int defaultId;

    /**
     * The setter keeps the caller's list reference and may be given null.
     */
    public List<AccountRoleInfo> accountRoleInfoList;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public void setAccountRoleInfoList(List<AccountRoleInfo> accountRoleInfoList) {
        this.accountRoleInfoList = accountRoleInfoList;
    }
}
