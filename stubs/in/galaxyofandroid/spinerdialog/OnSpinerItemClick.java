package in.galaxyofandroid.spinerdialog;

/** Stand-in for the spinerdialog library's pick callback (not served by any registry here). */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
