/*
 * Wraps an editor's input connection so that deleting text next to an emoji span removes the whole
 * emoji, and writes the emoji metadata version into the EditorInfo extras for the input method.
 * Both delete calls try PlayerFactory.deleteSpannedText first and fall back to the wrapped
 * connection when it deletes nothing.
 */
package support;

import table.Table;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import emoji.EmojiHelper;
import emoji.EmojiManager;

import java.util.Objects;

public final class EmojiInputConnection extends InputConnectionWrapper {

	public EmojiInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {

    // The false flag makes the wrapper non-mutable, so its target connection cannot be swapped
    // later.
    super(inputConnection, false);

    this.editText = editText;
    this.deleter = new PlayerFactory(0);

    if (EmojiManager.instance == null) {

        return;

    }

    EmojiManager emojiCompat = EmojiManager.get();

    // Extras are written only when the manager's load state is 1 and an EditorInfo was given;
    // otherwise the editor gets no emoji extras.
    if (emojiCompat.getLoadState() != 1 || (editorInfo == null)) {

        return;

    }

    if (editorInfo.extras == null) {

        editorInfo.extras = new Bundle();

    } // else, just put the options in EditorInfo

    EmojiHelper helper = emojiCompat.helper;

    Objects.requireNonNull(helper);

    // the metadata version is read from the flatbuffer table at field offset 4
    Table metadataList = helper.repository.metadataList;
    int versionOffset = metadataList.offset(4);

    // A missing field (offset 0) is reported as version 0; otherwise the int is read at the field
    // offset plus the table's position in its buffer.
    editorInfo.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
            versionOffset != 0 ? metadataList.buffer.getInt(versionOffset + metadataList.position) : 0);
    Objects.requireNonNull(helper.manager);
    editorInfo.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);

}

    public final EditText editText;

    public final PlayerFactory deleter;

    @Override

    public boolean deleteSurroundingText(int beforeLength, int afterLength) {

        Editable editable = editText.getEditableText();

        // Returns true at once when an emoji span was deleted, so the wrapped connection does not
        // delete a second time.
        if (PlayerFactory.deleteSpannedText(this, editable, beforeLength, afterLength, false)) return true;

        return super.deleteSurroundingText(beforeLength, afterLength);

    }

    @Override

    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {

		Editable editable = editText.getEditableText();

        // Same as above, with lengths counted in code points.
        if (PlayerFactory.deleteSpannedText(this, editable, beforeLength, afterLength, true)) return true;

        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);

    }

}
