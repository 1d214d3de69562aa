package miot.typedef.scene;

/**
 * The period in which a scene condition holds; nothing reads or sets its bounds yet.
 */
public class TimeSpan {
}
