package com.milerel.kclientlibv50;

/**
 * Process-wide client state object (CDadosCarregados.clientState); the tree reads none of its members.
 */
public class ClientState
{
}
