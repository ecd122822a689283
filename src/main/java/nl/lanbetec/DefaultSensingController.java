package nl.lanbetec;

/**
 * Sensing controller used when the library configuration names no other sensing type: it senses nothing.
 */
public class DefaultSensingController extends SensingController {
}
