/*
 * Serializable holder of three public string fields, with no behavior.
 */
package app.strategy.model;

import java.io.Serializable;

public class Snapshot implements Serializable{
    public String code;
    public String name;
    public String status;
}
