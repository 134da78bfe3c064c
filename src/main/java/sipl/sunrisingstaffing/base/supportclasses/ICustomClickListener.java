/*
 * A no-argument callback that AlertDialogManager runs for a pressed button.
 */
package sipl.sunrisingstaffing.base.supportclasses;

public interface ICustomClickListener {
    void onClick();
}
