package app.collections;

/**
 * Base of the collection helpers; CollectionUtils holds them all.
 */
public abstract class BaseCollections {
}
