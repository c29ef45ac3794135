// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.attribute;

public interface AttributeInstance {

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();
}
