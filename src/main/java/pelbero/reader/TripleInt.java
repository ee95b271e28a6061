/*
 * Holds three ints set by the constructor and read through getters. The fields are
 * package-private, so same-package code can reassign them.
 */
package pelbero.reader;

public class TripleInt
{
    int first;
    int second;
    int third;

    public TripleInt(int a,int b,int c){
        first = a;
        second = b;
        third = c;
    }

    public int getFirst(){
        return first;
    }
    public int getSecond(){
        return second;
    }
    public int getThird(){
        return third;
    }

}
