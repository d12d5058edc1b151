package map.app.f3.india;

/**
 * One choice of a spinner: the id that is sent to the server and the name that the spinner shows.
 */
public class Dropdown {
    private String id;
    private String name;

    public Dropdown(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Spinner adapters show toString(), so this name is the text the user picks from.
        return name;
    }
}
