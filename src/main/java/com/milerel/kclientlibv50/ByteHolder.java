package com.milerel.kclientlibv50;

// ByteHolder:  Used to emulate reference to byte

public class ByteHolder
{
    byte value;

    public ByteHolder( byte value )
    {
        this.value = value;
    }
}
