package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

/**
 * Custom notification settings.<br>
 * 
 * <b>useAccountDefaults</b> is always stored as "true" or "false".
 */
public class Notification implements Serializable {
    private static final long serialVersionUID = 1L;
    private String useAccountDefaults;

    /**
     * Create a new notification and set to use account defaults
     */
    public Notification() {
        this.useAccountDefaults = "true";
    }

    /**
     * @return the useAccountDefaults
     */
    public String getUseAccountDefaults() {
        return useAccountDefaults;
    }

    /**
     * @param useAccountDefaults the useAccountDefaults to set
     */
    public void setUseAccountDefaults(String useAccountDefaults) {
        // Any value other than a case-insensitive "true", including null, is stored as "false".
        if ("true".equalsIgnoreCase(useAccountDefaults)) {
            this.useAccountDefaults = "true";
        } else {
            this.useAccountDefaults = "false";
        }
    }
}
