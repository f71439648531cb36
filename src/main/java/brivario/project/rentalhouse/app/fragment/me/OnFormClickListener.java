package brivario.project.rentalhouse.app.fragment.me;

/** Hears a click on a form fragment's button, by the button's view id. */
public interface OnFormClickListener {
    void onClick(int id);
}
