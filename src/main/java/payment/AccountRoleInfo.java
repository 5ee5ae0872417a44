/*
 * Holds one role of an account as three strings.
 */
package payment;

/**
 * Plain holder of one role of an account. Fields are public and the setters do no checks.
 */
public class AccountRoleInfo {

    public String role;

    /**
     * Kept as text; nothing here parses it.
     */
    public String rank;

    public String area;

    public void setRole(String role) {
        this.role = role;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
