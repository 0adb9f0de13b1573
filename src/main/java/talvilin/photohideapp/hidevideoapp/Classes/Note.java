/*
 * Holds one note as MyDBHandler reads it back: id is the key that update and delete match on, and
 * date is the stored text. load sets all three stored fields on a fresh object, so selection
 * starts false every time the notes are reloaded.
 */
package talvilin.photohideapp.hidevideoapp.Classes;

/**
 * One row of a note set. selection is only the grid's state and is not stored.
 */
public class Note {
    /**
     * Stays 0 until it is set, so a note that was never loaded matches no row on update.
     */
    private int id;
    private String description;
    private String date;
    private boolean selection = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
