package emoji;

/**
 * Marks the text of one emoji.
 */
public class EmojiSpan {
}
