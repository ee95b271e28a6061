package pelbero.channel;

import pelbero.transport.Transport;

/**
 * A link that stays open across reader sessions (the sled's USB link); module detection leaves it
 * open.
 */
public interface PersistentChannel extends Transport {
}
