/*
 * Stand-in of the platform's data service: the entity types read from metadata and one in-memory
 * table per entity. Saved and loaded records are copies; referenced records are held.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>();
    /**
     * Records live only in this static map for as long as the JVM runs, unlike the platform, which
     * keeps them in its database.
     */
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static final AtomicLong LAST_ID = new AtomicLong(100000L);

    public static MainEntityType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, name -> {
            Properties metadata = new Properties();
            // Entity types are read from a properties resource here, and a missing one throws
            // IllegalArgumentException; the platform reads its own stored metadata instead.
            try (InputStream in = BusinessDataServiceHelper.class.getResourceAsStream("/metadata/" + name + ".properties")) {
                if (in == null) {
                    throw new IllegalArgumentException("no metadata for " + name);
                }
                metadata.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new MainEntityType(name, metadata);
        });
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(getDataEntityType(entity));
    }

    public static long genLongId() {
        return LAST_ID.incrementAndGet();
    }

    public static DynamicObject[] load(String entity, QFilter[] filters) {
        return table(entity).values().stream().filter(obj -> matches(obj, filters)).map(DynamicObject::copy)
            .toArray(DynamicObject[]::new);
    }

    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            fillId(obj);
            for (IMetadata property : obj.getDataEntityType().getProperties()) {
                if (property instanceof EntryProp) {
                    obj.getDynamicObjectCollection(property.getName()).forEach(BusinessDataServiceHelper::fillId);
                }
            }
            table(obj.getDataEntityType().getName()).put(obj.getLong("id"), obj.copy());
        }
    }

    public static void delete(String entity, QFilter[] filters) {
        table(entity).values().removeIf(obj -> matches(obj, filters));
    }

    private static void fillId(DynamicObject obj) {
        if (obj.getLong("id") == 0) {
            obj.set("id", genLongId());
        }
    }

    private static boolean matches(DynamicObject obj, QFilter[] filters) {
        return Arrays.stream(filters).allMatch(filter -> filter.test(obj));
    }

    private static Map<Long, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, name -> new LinkedHashMap<>());
    }
}
