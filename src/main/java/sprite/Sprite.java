package sprite;

/** A sprite of the game, which this project does not hold: only the sprite table's type. */
public class Sprite {
}
