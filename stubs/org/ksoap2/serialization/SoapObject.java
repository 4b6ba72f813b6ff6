/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is served by no registry here): a named SOAP element
 * with its properties in order, each a text value or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The text of the named property; "" where it is missing or not plain text. */
    public String getPrimitivePropertyAsString(String name) {
        int i = names.indexOf(name);
        Object value = i < 0 ? null : values.get(i);
        return value == null || value instanceof SoapObject ? "" : value.toString();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    public Object getProperty(int index) {
        return values.get(index);
    }
}
