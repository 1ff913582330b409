/**
 * Holds one chat alias, its target server name and whether it forwards.
 */
public class Alias {
    public String server;
    public String alias;
    public boolean forward;

    Alias(String server, String alias, boolean forward) {
        this.server = server;
        this.alias = alias;
        this.forward = forward;
    }
}
