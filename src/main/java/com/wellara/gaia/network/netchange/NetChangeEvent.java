package com.wellara.gaia.network.netchange;

/**
 * EventBus event: the device's connectivity changed. Subscribers read the new state from
 * Network.
 */
public class NetChangeEvent {
}
