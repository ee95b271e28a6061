package com.milerel.kclientlibv50;

  public class Command 
    {
    int id;
    String name;
    
    
    /**
     * Field-by-field copy; the name String is shared, not duplicated.
     */
    Command copy()
      {
      Command result = new Command ();
      result.id = this.id;
      result.name = this.name;
  
      return result;
      }
    }
