/*
 * Stand-in of the platform's operation service: creates the plug-in that the entity's metadata names
 * for the operation and runs its events, validators and the save in the platform's order.
 */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, String entity, DynamicObject[] dataEntities,
        OperateOption option) {
        MainEntityType type = BusinessDataServiceHelper.getDataEntityType(entity);
        AbstractOperationServicePlugIn plugIn;
        try {
            plugIn = (AbstractOperationServicePlugIn) Class.forName(type.getOperationPlugIn(operationKey))
                .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("no plug-in for " + entity + "." + operationKey, e);
        }
        plugIn.initialize(type, option);
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
        plugIn.onAddValidators(validatorArgs);

        OperationResult result = new OperationResult();
        ExtendedDataEntity[] extended = Arrays.stream(dataEntities).map(ExtendedDataEntity::new)
            .toArray(ExtendedDataEntity[]::new);
        List<ExtendedDataEntity> failed = new ArrayList<>();
        for (AbstractValidator validator : validatorArgs.getValidators()) {
            validator.initialize(extended, option, operationKey, result);
            validator.validate();
            failed.addAll(validator.getFalseDataEntities());
        }
        DynamicObject[] bills = Arrays.stream(extended).filter(e -> !failed.contains(e))
            .map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        if (bills.length == 0) {
            return result;
        }
        plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, bills));
        BeginOperationTransactionArgs beginArgs = new BeginOperationTransactionArgs(operationKey, bills);
        plugIn.beginOperationTransaction(beginArgs);
        if (beginArgs.isCancelOperation()) {
            return result;
        }
        // No database transaction surrounds these steps here, so an exception after this save
        // leaves the bills stored, whereas the platform rolls its transaction back.
        BusinessDataServiceHelper.save(bills);
        plugIn.endOperationTransaction(new EndOperationTransactionArgs(operationKey, bills));
        result.setSuccess(failed.isEmpty());
        Arrays.stream(bills).forEach(bill -> result.getSuccessPkIds().add(bill.getLong("id")));
        plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, bills));
        return result;
    }
}
