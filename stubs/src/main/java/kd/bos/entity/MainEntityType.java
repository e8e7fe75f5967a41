/*
 * Stand-in of the platform: an entity type built from metadata/<entity>.properties: id, the
 * "fields", an entry property "entryentity" with the "entryentity" row fields, and op.<key> plug-ins.
 */
package kd.bos.entity;

import java.util.Properties;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.property.EntryProp;

public class MainEntityType implements IDataEntityType {

    private final String name;
    private final Properties metadata;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public MainEntityType(String name, Properties metadata) {
        this.name = name;
        this.metadata = metadata;
        properties.add(() -> "id");
        for (String field : metadata.getProperty("fields", "").split("\\s*,\\s*")) {
            if (!field.isEmpty()) {
                properties.add(() -> field);
            }
        }
        String rowFields = metadata.getProperty("entryentity");
        if (rowFields != null) {
            Properties row = new Properties();
            row.setProperty("fields", rowFields);
            properties.add(new EntryProp("entryentity", new MainEntityType("entryentity", row)));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public String getOperationPlugIn(String operationKey) {
        return metadata.getProperty("op." + operationKey);
    }
}
