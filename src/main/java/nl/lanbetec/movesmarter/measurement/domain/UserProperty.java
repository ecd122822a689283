/*
 * A mutable key/value user setting with a modified flag. setValue leaves the flag untouched, so a
 * caller that changes a value must also call setModified itself.
 */
package nl.lanbetec.movesmarter.measurement.domain;

/**
 * A user property; modified ones still have to be uploaded.
 */
@SuppressWarnings("serial")
public class UserProperty extends DomainObject {

    private String key;
    private String value;
    private boolean modified;

    public UserProperty(String key, String value, boolean modified) {
        this.key = key;
        this.value = value;
        this.modified = modified;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
