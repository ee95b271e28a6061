package com.milerel.kclientlibv50;

/**
 * State of one of the 10 communication channels (CDadosCarregados.channelStates); initialize creates a
 * fresh one per channel. The tree reads none of its members.
 */
public class ChannelState
{
}
