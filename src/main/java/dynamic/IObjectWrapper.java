package dynamic;

/**
 * An object handed around wrapped; ObjectWrapper.unwrap gives it back.
 */
public interface IObjectWrapper {
}
