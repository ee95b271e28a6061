package com.milerel.kclientlibv50;

  public class Command 
    {
    int count;
    String label;
    
    
    /**
     * Field-by-field copy; the label String is shared, not duplicated.
     */
    Command copy()
      {
      Command result = new Command ();
      result.count = this.count;
      result.label = this.label;
  
      return result;
      }
    }
