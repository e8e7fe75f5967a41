/* Stand-in of the maker's base module: the data service of one entity, handed on to the platform's store. */
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return BusinessDataServiceHelper.newDynamicObject(entityName);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityName, filters);
    }

    public void save(DynamicObject[] objs) {
        BusinessDataServiceHelper.save(objs);
    }

    public void deleteByFilter(QFilter[] filters) {
        BusinessDataServiceHelper.delete(entityName, filters);
    }
}
