/*
 * Holds one record as public, mutable fields, with every string starting empty and every number or
 * flag starting at zero or false, so a newly built instance has no null fields.
 */
package app.model;

public final class RecordEntry implements Cloneable {

    public String label = "";

    public String summary = "";

    public String description = "";

    public String author = "";

    public String category = "";

    public String location = "";

    public String token = "";

    public String colour = "";

    public String version = "";

    public int count = 0;

    public String reference = "";

    public long timestamp = 0L;

    public int priority = 0;

    public boolean enabled = false;

    public String key = "";

    public String owner = "";

    public String region = "";

    public long expiry = 0L;

    public int level = 0;
}
